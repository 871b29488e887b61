/*
 * Holds the fields of two articles in one object: the _1 fields for the first, the _2 fields for
 * the second, each matching a field of ArticlesItem.
 */
package com.bridetia.android.news.bean;

public class TwoArticlesItem {
  public String title_1;
  public String url_1;
  public String description_1;
  public String category_1;
  public String author_1;
  public String publishedAt_1;
  public String urlToImage_1;
  public String title_2;
  public String url_2;
  public String description_2;
  public String category_2;
  public String author_2;
  public String publishedAt_2;
  public String urlToImage_2;

  public TwoArticlesItem() {
  }
}
