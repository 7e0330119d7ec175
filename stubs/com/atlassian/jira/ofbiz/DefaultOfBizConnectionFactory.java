/*
 * Stand-in for Jira's database connection factory: a JDBC connection from the jira.db.url,
 * jira.db.user and jira.db.password settings (system properties).
 */
package com.atlassian.jira.ofbiz;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.SQLException;

public class DefaultOfBizConnectionFactory {

    private static final DefaultOfBizConnectionFactory INSTANCE = new DefaultOfBizConnectionFactory();

    public static DefaultOfBizConnectionFactory getInstance() {
        return INSTANCE;
    }

    public Connection getConnection() throws SQLException {
        return DriverManager.getConnection(System.getProperty("jira.db.url", "jdbc:h2:mem:jira;DB_CLOSE_DELAY=-1"),
                System.getProperty("jira.db.user", "sa"), System.getProperty("jira.db.password", ""));
    }
}
