/*
 * Enum pairing two file categories with their lowercase string values.
 */
package rs.garvetor.chat.model

enum class FileType(val value: String) {
    FILES("files"),
    IMAGES("images")
}
