/*
 * Nullable network session values, where null means not set.
 */
package rs.garvetor.chat.repository

interface NetworkSessionRepository {

    var baseUrl: String?
    var language: String?
    var userAgent: String?
    var bearerToken: String?
    var userId: Int?
}
