/*
 * Reads lines through source.A(limit) until an empty one, passing each to b on a v_2.a_2 builder,
 * and subtracts each line's length from limit.
 */
package headers

import hw.h_2
import http.v_2
import java.io.IOException

class HeadersReader(val source: h_2) {

    // 256 KiB shared by all header lines read
    var limit: Long = 262144

    @Throws(IOException::class)
    fun readHeaders(): v_2 = v_2.a_2().apply {
        while (true) {
            val line = source.A(limit)
            limit -= line.length
            if (line.isEmpty()) break
            b(line)
        }
    }.getValue()
}
