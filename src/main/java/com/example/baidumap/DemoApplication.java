/*
 * Application subclass that initializes the Baidu map SDK with the application context when the
 * process starts.
 */
package com.example.baidumap;

import android.app.Application;

import com.baidu.mapapi.SDKInitializer;

public class DemoApplication extends Application {
    @Override
    public void onCreate() {
    	super.onCreate();
        //在使用 SDK 各组件之前初始化 context信息，传入 ApplicationContext
    	SDKInitializer.initialize(this);
    }
}
