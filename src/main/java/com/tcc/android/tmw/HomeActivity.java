package com.tcc.android.tmw;

import com.tcc.android.common.articles.ListArticlesActivity;

/**
 * The launcher: the home news screen of ListArticlesActivity.
 */
public class HomeActivity extends ListArticlesActivity {
}
