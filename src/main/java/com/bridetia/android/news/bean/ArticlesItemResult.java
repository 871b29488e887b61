/*
 * Generic response envelope holding a status, a list of items and a total count.
 */
package com.bridetia.android.news.bean;

import java.util.List;

/**
 * 泛型可以让一个类被多次重用
 * @param <T>
 */
public class ArticlesItemResult<T> {
  public String status;
  public List<T> articles;
  public int totalResults;
}
