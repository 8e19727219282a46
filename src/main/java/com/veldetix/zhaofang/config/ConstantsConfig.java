package com.veldetix.zhaofang.config;

/**
 * 接口配置：服务器地址由系统属性 zhaofang.server 指定（默认本机）
 */
public class ConstantsConfig {

	public static final String SERVER = System.getProperty("zhaofang.server", "http://127.0.0.1:8866");

	public static final String APP_KEY = "zfw_android";                  //app_key
	public static final String APP_SECRET = "zfw_android_secret";        //签名密钥
	public static final String APP_COMMON_API = SERVER + "/api/common";  //公共接口
	public static final String APP_CITY_API = SERVER + "/api/city";      //城市接口
	public static final String APP_IMG_API = SERVER + "/img";            //图片上传
	public static final String CALL_PHONE = "400-000-0000";              //客服电话
}
