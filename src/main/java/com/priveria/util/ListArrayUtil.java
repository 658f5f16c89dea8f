/*
 * Converts between primitive or String arrays and Lists in both directions, copying elementwise or
 * using the library conversions.
 */
package com.priveria.util;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 类说明:ListArrayUtil
 */
public class ListArrayUtil {

	/**
	 * 将int数组转List<Integer>
	 * @param array
	 * @return
	 */
	public static List<Integer> ArrayToList(int[] array)
	{
		// Each int is boxed into a new list, so changes to the list do not touch the array.
		List<Integer> _res=new ArrayList<Integer>();
		for (int i = 0; i < array.length; i++) {
			_res.add(array[i]);
		}
		return _res;
		
	
	}
	
	/**
	 * 将List <Integer>转int数组
	 * @param list
	 * @return
	 */
	public static int[] ListToArray(List<Integer> list)
	{
		// Unboxing each element makes a null entry throw a NullPointerException.
		int _len=list.size();
		int[] _res=new int[_len];
		for (int i = 0; i <_len; i++) {
			_res[i]=list.get(i);
		}
		return _res;
		
	
	}

	/**
	 * 将字符串数组转List<String>
	 * @param array
	 * @return
	 */
	public static List<String> ArrayToList(String[] array)
	{
		// Arrays.asList returns a fixed-size view backed by the array: add and remove throw, and
		// set writes through to the array.
		List<String> _res = Arrays.asList(array);
		return _res;
		
	
	}
	
	/**
	 * 将List <String>转字符串数组
	 * @param list
	 * @return
	 */
	public static String[] ListToArray_2(List<String> list)
	{
		// A correctly sized array is passed, so toArray fills and returns that same array.
		String[] _res=list.toArray(new String[list.size()]);
		return _res;
		
	
	}
	
}
