/*
 * Caches a comment row's user, time and comment texts.
 */
package com.torridex.prj_erke.adapter;

import android.widget.TextView;

class CommentHolder {
	TextView usercomment_user,usercomment_time,usercomment_comment;
}
