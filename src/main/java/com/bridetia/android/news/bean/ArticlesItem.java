/*
 * Plain holder of one article's text fields, each a public string.
 */
package com.bridetia.android.news.bean;

public class ArticlesItem{
	public String title;
	public String url;
	public String description;
	public String category;
	public String author;
	public String publishedAt;
	public String urlToImage;
}
