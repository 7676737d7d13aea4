package com.quaroza.tigertradeintl.app.utils.glide;

import com.bumptech.glide.request.RequestOptions;

/**
 * The app's request options, under the name Glide's generated API gives them: GlideRequests keeps
 * its default options in one.
 */
public final class GlideOptions extends RequestOptions {
}
