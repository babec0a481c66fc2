package com.soldano.taco.utils;

import android.content.SharedPreferences;

/**
 * 运行环境配置
 */
public class ENVConfig {
	/** 应用的 SharedPreferences，由 Application 启动时设置 */
	public static SharedPreferences sp;
}
