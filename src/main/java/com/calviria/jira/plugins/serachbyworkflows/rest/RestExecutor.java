package com.calviria.jira.plugins.serachbyworkflows.rest;

import javax.ws.rs.core.Response;

/**
 * Runs a REST action and turns its result or exception into a Response: the result as 200, a
 * SecurityException (no license, not logged in) as 401 and any other exception as 500, each error
 * with the exception's message as entity.
 */
public abstract class RestExecutor<T> {

    protected abstract T doAction() throws Exception;

    public Response getResponse() {
        try {
            return Response.ok(doAction()).build();
        } catch (SecurityException e) {
            return Response.status(Response.Status.UNAUTHORIZED).entity(e.getMessage()).build();
        } catch (Exception e) {
            return Response.serverError().entity(e.getMessage()).build();
        }
    }
}
