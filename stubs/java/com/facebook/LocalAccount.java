// Part of the Facebook SDK stand-in (not an SDK class): the one local account a Facebook sign-in
// succeeds as, read from social-account.properties on the class path (stubs/resources). Its
// "facebook.*" keys are the Graph /me fields; facebook.token is the access token.
package com.facebook;

import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

public final class LocalAccount {

	private LocalAccount() {
	}

	public static Properties load() {
		InputStream in = LocalAccount.class.getResourceAsStream("/social-account.properties");
		if (in == null) {
			throw new IllegalStateException("social-account.properties is not on the class path");
		}
		Properties properties = new Properties();
		try {
			try {
				properties.load(in);
			} finally {
				in.close();
			}
		} catch (IOException e) {
			throw new IllegalStateException(e);
		}
		return properties;
	}
}
