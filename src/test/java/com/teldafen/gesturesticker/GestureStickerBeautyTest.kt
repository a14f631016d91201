/*
 * Round-trips the nano protobuf sensitive-word messages through their byte form and checks the
 * decoded fields.
 */
package com.teldafen.gesturesticker

import com.google.protobuf.nano.MessageNano
import com.google.protobuf.nano.MessageNano.mergeFrom
import com.yy.ent.mobile.vivo.beauty.domain.pb.nano.GestureStickerBeauty.*
import org.junit.Assert.assertEquals
import org.junit.Test

class GestureStickerBeautyTest {
    private fun bytes(m: MessageNano) = MessageNano.toByteArray(m)
    /**
     * Flattens a response into one list for a single equality check; result must be non-null.
     */
    private fun SensitiveResp.fields() = listOf(result.code, id, isTrue)

    /** SensitiveReq and SensitiveResp (with Result) round-trip, defaults encode to nothing, unknown fields are skipped. */
    @Test
    fun sensitiveMessagesRoundTrip() {
        val req = mergeFrom(SensitiveReq(), bytes(SensitiveReq().apply { id = 7; content = "敏感词" }))
        assertEquals(7 to "敏感词", req.id to req.content)
        assertEquals(listOf(3, 9, 1), mergeFrom(SensitiveResp(), bytes(SensitiveResp().apply {
            result = Result().apply { code = 3 }; id = 9; isTrue = 1 })).fields())
        // Messages left at their defaults encode to zero bytes.
        assertEquals(listOf(0, 0, 0), listOf(SensitiveReq(), SensitiveResp(), Result()).map { bytes(it).size })
        assertEquals(listOf(0, 0, 0), mergeFrom(SensitiveResp(), bytes(SensitiveResp().apply { result = Result() })).fields())
        // These bytes are fields that neither message defines; they surround the real fields to
        // show that parsing skips them.
        val unknown = byteArrayOf(40, 5, 58, 1, 120)
        val req2 = mergeFrom(SensitiveReq(), unknown + byteArrayOf(8, 7, 18, 1, 97) + unknown)
        assertEquals(7 to "a", req2.id to req2.content)
        // The same surrounding bytes are used for the response, whose real fields include the
        // nested Result.
        assertEquals(listOf(3, 9, 1), mergeFrom(SensitiveResp(), unknown + byteArrayOf(10, 4, 40, 5, 8, 3, 16, 9, 24, 1) + unknown).fields())
    }
}
