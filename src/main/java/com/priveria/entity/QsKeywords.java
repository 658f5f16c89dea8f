package com.priveria.entity;

/**
 * 问答关键字
 */
public class QsKeywords {
}
