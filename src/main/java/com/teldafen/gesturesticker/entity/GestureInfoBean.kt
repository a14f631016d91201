/*
 * Mutable data holder for a downloadable gesture effect and its local download state. Equality
 * compares every property, while the hash uses only the id, so equal beans always hash alike.
 */
package com.teldafen.gesturesticker.entity

data class GestureInfoBean(
    var id: Int,
    var gestureType: Int,
    var gestureZipUrl: String,
    var gestureImg: String,
    var isDownloaded: Boolean = false,
    var zipPath: String = "",
    var effectPath: String = "",
    var filePath: String = "",
    var canceled: Boolean = false,
    var gsEffectId: Int = 0
) {
    /**
     * Since equals also requires equal ids, the hash contract holds, but beans that differ only in
     * other fields share a hash.
     */
    override fun hashCode(): Int {
        return id
    }

    override fun toString(): String {
        return "GestureInfoBean(id=$id, gestureType=$gestureType, gestureZipUrl=$gestureZipUrl, gestureImg=$gestureImg, isDownloaded=$isDownloaded, zipPath=$zipPath, effectPath=$effectPath, filePath=$filePath, canceled=$canceled, gsEffectId=$gsEffectId)"
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) {
            return true
        }
        if (other is GestureInfoBean) {
            // Every constructor property must match, so two beans with id 5 but different canceled
            // flags are unequal.
            return id == other.id && gestureType == other.gestureType &&
                    gestureZipUrl == other.gestureZipUrl && gestureImg == other.gestureImg &&
                    isDownloaded == other.isDownloaded && zipPath == other.zipPath &&
                    effectPath == other.effectPath &&
                    filePath == other.filePath && canceled == other.canceled && gsEffectId == other.gsEffectId
        }
        return false
    }

    companion object {
        /**
         * 单手手势
         */
        const val SINGLE_HAND_GESTURE = 1

        /**
         * 双手手势
         */
        const val DOUBLE_HAND_GESTURE = 2
    }
}
