/*
 * Declares an empty repository contract; it has no members.
 */
package com.calnelor.go.domain.repository

interface UserRepository {
}
