package rs.garvetor.chat.repository

import io.reactivex.Observable
import java.io.File
import java.io.IOException

interface ImageRepository {
    @Throws(IOException::class)
    fun scaleDownForUpload(sourceImageFile: File): Observable<File>
}
