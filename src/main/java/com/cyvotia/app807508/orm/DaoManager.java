/*
 * Declares an empty final class with no members of its own.
 */
package com.cyvotia.app807508.orm;

public final class DaoManager {
}
