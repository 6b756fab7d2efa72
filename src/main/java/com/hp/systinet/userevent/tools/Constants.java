/*
 * Holds the table names the tools always handle, and the short and long option names shared by the
 * export, import and reset tools.
 */
package com.hp.systinet.userevent.tools;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

class Constants {

    private Constants() {}

    static final String BASE_TABLE = "ry_userEvent";

    /**
     * These three tables follow the base table when data is written and precede it when data is
     * deleted.
     */
    static final List<String> MULTI_PROPERTY_TABLES = Collections
            .unmodifiableList(Arrays.asList("ry_userEventDomain", "ry_userEventArtifact", "ry_userEventRecipient"));

    static final char SOURCE_TABLES_PARAM = 't';
    static final String SOURCE_TABLES_PARAM_LONG = "sourceTables";

    static final char DONT_SKIP_PARAM = 'i';
    static final String DONT_SKIP_PARAM_LONG = "dontSkip";

    static final char IMGDIR_PARAM = 'd';
    static final String IMGDIR_PARAM_LONG = "imgdir";

}
