/*
 * Turns an error into a REST Response by running an anonymous RestExecutor whose action logs the
 * error and then throws, which leaves RestExecutor's getResponse to produce the Response. The
 * three overloads differ only in whether a message, an exception or both are logged, and the
 * message-only form wraps the message in a plain Exception.
 */
package com.calviria.jira.plugins.serachbyworkflows.rest;

import javax.ws.rs.core.Response;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class RestUtils {

    private static final Logger log = LoggerFactory.getLogger(RestExecutor.class);

    public static Response getException(final Exception e) {
        return new RestExecutor<Void>() {
            @Override
            protected Void doAction() throws Exception {
                log.error(e.getMessage(), e);
                throw e;
            }
        }.getResponse();
    }

    public static Response getException(final String message) {
        return new RestExecutor<Void>() {
            @Override
            protected Void doAction() throws Exception {
                log.error(message);
                throw new Exception(message);
            }
        }.getResponse();
    }

    public static Response getException(final String message, final Exception e) {
        return new RestExecutor<Void>() {
            @Override
            protected Void doAction() throws Exception {
                log.error(message, e);
                throw e;
            }
        }.getResponse();
    }
}
