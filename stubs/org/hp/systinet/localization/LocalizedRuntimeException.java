package org.hp.systinet.localization;

/**
 * Stand-in for the platform's localization library: an unchecked exception whose message is the
 * localized text.
 */
public class LocalizedRuntimeException extends RuntimeException {

	private static final long serialVersionUID = 1;

	public LocalizedRuntimeException(L10n l10n) {
		super(l10n.getString());
	}
}
