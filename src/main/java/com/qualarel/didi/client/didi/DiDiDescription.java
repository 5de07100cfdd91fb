package com.qualarel.didi.client.didi;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * 用来标注滴滴界面操作类型用途的注解
 */

@Target({ElementType.TYPE, ElementType.METHOD,ElementType.CONSTRUCTOR})//表明注解用来修饰类、方法和构造器
@Retention(RetentionPolicy.RUNTIME)//表明注解会在运行时加载到JVM中
public @interface DiDiDescription {

	/**
	 * 用来标注滴滴界面操作类型用途的注解
	 **/
	public String value();
    
}
