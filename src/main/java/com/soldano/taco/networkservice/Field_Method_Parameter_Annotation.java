/*
 * Lists, in parameter order, the params-map keys that TaskHelper.invoke uses to fill a service
 * method's arguments. RUNTIME retention is what lets invoke read it by reflection.
 */
package com.soldano.taco.networkservice;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * 标注请求方法的参数名：args[i] 是第 i 个参数在 doTask 参数表中的 key
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.METHOD)
public @interface Field_Method_Parameter_Annotation {
	String[] args();
}
