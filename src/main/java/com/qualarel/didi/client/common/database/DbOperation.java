package com.qualarel.didi.client.common.database;

/**
 * Database operation interface.
 */
public interface DbOperation {

}
