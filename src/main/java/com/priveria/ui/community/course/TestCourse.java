package com.priveria.ui.community.course;

import java.io.Serializable;

/**
 * Serializable holder of fixed sample title, author and time strings for a course row.
 */
public class TestCourse implements Serializable{
    public String title="你好，这是教程 第一个";
    public String author="sample_author";
    public String time="13:34";
}
