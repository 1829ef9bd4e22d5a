package com.tcc.android.common.articles;

/**
 * Search results: ListArticlesActivity in search mode, started with the extra "search".
 */
public class SearchArticleActivity extends ListArticlesActivity {
}
