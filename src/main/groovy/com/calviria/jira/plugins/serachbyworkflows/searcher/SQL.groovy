/*
 * Runs a query on Jira's database, on a connection from Jira's connection factory, and returns its
 * rows with the columns by name.
 */
package com.calviria.jira.plugins.serachbyworkflows.searcher

import com.atlassian.jira.ofbiz.DefaultOfBizConnectionFactory
import groovy.sql.GroovyRowResult
import groovy.sql.Sql

class SQL {
    List<GroovyRowResult> select(String query) {
        // closing a Sql made from a connection closes the connection too
        Sql sql = new Sql(DefaultOfBizConnectionFactory.instance.connection)
        try {
            return sql.rows(query)
        } finally {
            sql.close()
        }
    }
}
