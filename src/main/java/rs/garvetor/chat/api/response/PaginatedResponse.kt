package rs.garvetor.chat.api.response

/**
 * One page of a list. next_page_url is null on the last page.
 */
class PaginatedResponse<T>(
    val data: List<T>,
    val next_page_url: String?
)
