/*
 * Declares the fixed statistic keys that UI code counts; ids 100001 to 100009 cover menu items and
 * 200001 to 200005 operations, and each memo only has to be non-empty.
 */
package com.qihoo.lottery.statistic;

public class StatKeys {
	// 菜单项
	public static final StatKey tabHome = new StatKey(100001, "购彩大厅");
	/**
	 * Every key is built when this class loads, so a repeated id here makes StatKey throw and
	 * class initialization fails with ExceptionInInitializerError.
	 */
	public static final StatKey tabDraw = new StatKey(100002, "全国开奖");
	public static final StatKey tabProfile = new StatKey(100003, "我的彩票");
	public static final StatKey tabRecharge = new StatKey(100004, "账户充值");
	public static final StatKey tabMore = new StatKey(100005, "更多");
	public static final StatKey refresh = new StatKey(100006, "刷新");
	public static final StatKey menuCart = new StatKey(100007, "已选号码");
	public static final StatKey menuBalance = new StatKey(100008, "账户余额");
	public static final StatKey menuPlay = new StatKey(100009, "玩法介绍");
	
	// 操作项
	public static final StatKey menuPrize = new StatKey(200001, "中奖说明");
	public static final StatKey clearCache = new StatKey(200002, "清除缓存");
	public static final StatKey confirmExit = new StatKey(200003, "确定退出");
	public static final StatKey cancelExit = new StatKey(200004, "取消退出");
	public static final StatKey menuBets = new StatKey(200005, "购彩记录");
}
