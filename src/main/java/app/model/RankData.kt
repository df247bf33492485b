/*
 * Gson model of a rank: an id, a starting level, a name and three optional image strings (svg,
 * png, pdf). Only name and png are read through getters. Equality and hashCode both cover all six
 * fields.
 */
package app.model

import com.google.gson.annotations.SerializedName

class RankData(
    @SerializedName("id")
    private val id: Int,
    @SerializedName("startLevel")
    private val startLevel: Int,
    @SerializedName("name")
    internal val name: String,
    @SerializedName("svg")
    private val svg: String?,
    @SerializedName("png")
    internal val png: String?,
    @SerializedName("pdf")
    private val pdf: String?
) {

    /**
     * The id seeds the hash and each later field is added after multiplying by 31. A null image
     * string adds 0, so a rank with no images still hashes from id, startLevel and name.
     */
    override fun hashCode(): Int {
        var result = id
        result = 31 * result + startLevel
        result = 31 * result + name.hashCode()
        result = 31 * result + (svg?.hashCode() ?: 0)
        result = 31 * result + (png?.hashCode() ?: 0)
        result = 31 * result + (pdf?.hashCode() ?: 0)
        return result
    }

    override fun toString(): String {
        return "RankData(id=$id, startLevel=$startLevel, name=$name, svg=$svg, png=$png, pdf=$pdf)"
    }

    fun getName(): String {
        return name
    }

    fun getPng(): String? {
        return png
    }

    /**
     * The nullable strings are compared with null-safe ==, so two null values count as equal and
     * null never equals a non-null string.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is RankData) return false
        if (id != other.id) return false
        if (startLevel != other.startLevel) return false
        if (name != other.name) return false
        if (svg != other.svg) return false
        if (png != other.png) return false
        if (pdf != other.pdf) return false
        return true
    }

}
