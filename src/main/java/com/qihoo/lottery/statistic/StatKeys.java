package com.qihoo.lottery.statistic;

/**
 * Each StatKey registers its id when this class initializes. A duplicate id or empty memo throws,
 * so class initialization fails. Menu ids are 1000xx and action ids 2000xx.
 */
public class StatKeys {
	// 菜单项
	public static final StatKey menuItem1 = new StatKey(100001, "购彩大厅");
	public static final StatKey menuItem2 = new StatKey(100002, "全国开奖");
	public static final StatKey menuItem3 = new StatKey(100003, "我的彩票");
	public static final StatKey menuItem4 = new StatKey(100004, "账户充值");
	public static final StatKey menuItem5 = new StatKey(100005, "更多");
	public static final StatKey menuItem6 = new StatKey(100006, "刷新");
	public static final StatKey menuItem7 = new StatKey(100007, "已选号码");
	public static final StatKey menuItem8 = new StatKey(100008, "账户余额");
	public static final StatKey menuItem9 = new StatKey(100009, "玩法介绍");
	
	// 操作项
	public static final StatKey actionKey1 = new StatKey(200001, "中奖说明");
	public static final StatKey actionKey2 = new StatKey(200002, "清除缓存");
	public static final StatKey actionKey3 = new StatKey(200003, "确定退出");
	public static final StatKey actionKey4 = new StatKey(200004, "取消退出");
	public static final StatKey actionKey5 = new StatKey(200005, "购彩记录");
}
