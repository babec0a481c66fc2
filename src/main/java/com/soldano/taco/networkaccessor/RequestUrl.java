package com.soldano.taco.networkaccessor;

/**
 * 请求地址基类，子类定义地址常量
 */
public class RequestUrl {
}
