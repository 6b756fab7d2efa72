package org.hp.systinet.localization;

import java.io.Serializable;
import java.text.MessageFormat;
import java.util.Locale;
import java.util.MissingResourceException;
import java.util.ResourceBundle;

/**
 * Stand-in for the platform's localization library, which can't be had: a message key with its
 * arguments, resolved against the bundle that the subclass gives.
 */
public abstract class L10n implements Serializable {

	private static final long serialVersionUID = 1;

	private final String key;

	private final Object[] arguments;

	protected L10n(String key) {
		this(key, new Object[0]);
	}

	protected L10n(String key, Object... arguments) {
		this.key = key;
		this.arguments = arguments;
	}

	protected abstract ResourceBundle getBundle(Locale locale)
			throws MissingResourceException;

	/**
	 * The bundle's text for the key in the default locale, formatted with the arguments.
	 */
	public String getString() {
		return MessageFormat.format(getBundle(Locale.getDefault()).getString(key),
				arguments);
	}
}
