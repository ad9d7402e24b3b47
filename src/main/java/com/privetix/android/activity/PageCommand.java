package com.privetix.android.activity;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;

/**
 * A command a portal page sends the app by loading "privetix-vw://NAME/ARGUMENT", the argument URL-encoded (JSON,
 * an id or an address): share, download, channel, card, video (a card id) or play (a video address).
 */
final class PageCommand {
	static final String SCHEME = "privetix-vw://";

	final String name;
	final String argument;

	private PageCommand(String name, String argument) {
		this.name = name;
		this.argument = argument;
	}

	/** The command a link carries, or null for an ordinary link. */
	static PageCommand parse(String url) {
		int slash = url.indexOf('/', SCHEME.length());
		if (!url.startsWith(SCHEME) || slash < 0) {
			return null;
		}
		try {
			return new PageCommand(url.substring(SCHEME.length(), slash), URLDecoder.decode(url.substring(slash + 1), "UTF-8"));
		} catch (UnsupportedEncodingException e) {
			throw new IllegalStateException(e);
		}
	}
}
