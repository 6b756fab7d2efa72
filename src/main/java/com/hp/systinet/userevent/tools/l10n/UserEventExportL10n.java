/*
 * Builds localized messages for the user event export tools from a key and optional arguments
 * handed to the L10n base class, and reads message text from a resource bundle named after this
 * class's package.
 */
package com.hp.systinet.userevent.tools.l10n;

import java.util.Locale;
import java.util.MissingResourceException;
import java.util.ResourceBundle;

import org.hp.systinet.localization.L10n;

public class UserEventExportL10n extends L10n {

    private final static long serialVersionUID = 1;
    /**
     * The properties files must sit in this package on the classpath.
     */
    private final static String BUNDLE_NAME = UserEventExportL10n.class.getPackage().getName() + ".UserEventExportMessages";

    public UserEventExportL10n(final String key) {
        super(key);
    }

    public UserEventExportL10n(final String key, final Object... arguments) {
        super(key, arguments);
    }

    public static UserEventExportL10n newL10n(final String key, final Object... arguments) {
        return new UserEventExportL10n(key, arguments);
    }

    @Override
    protected ResourceBundle getBundle(final Locale locale) throws MissingResourceException {
        // The lookup falls back through parent locales, and throws MissingResourceException when
        // no bundle exists.
        return ResourceBundle.getBundle(BUNDLE_NAME, locale);
    }
}
