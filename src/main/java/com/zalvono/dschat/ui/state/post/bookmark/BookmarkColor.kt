/*
 * Bundles three color resource IDs into one parcelable value and defines twenty named presets,
 * each created through the casLazy delegate. A name-keyed map holds those presets, and
 * getBookmarkColor resolves a name through it. Parceling writes and reads the three IDs in the
 * same fixed order, so a copy rebuilt from a parcel equals the original under data-class equality.
 */
package com.zalvono.dschat.ui.state.post.bookmark

import android.os.Parcel
import android.os.Parcelable
import androidx.annotation.ColorRes
import com.zalvono.dschat.R
import com.zalvono.dschat.ext.casLazy

/**
 * All three fields are color resource IDs, not resolved ARGB values, so a Context is needed to
 * turn them into drawable colors. In each preset, lowColor gets the background resource, color the
 * bookmark resource and highColor the text resource.
 */
data class BookmarkColor(
    @ColorRes val lowColor: Int,
    @ColorRes val color: Int,
    @ColorRes val highColor: Int
) : Parcelable {
    override fun describeContents() = 0

    /**
     * The write order lowColor, color, highColor must match the read order in createFromParcel.
     * All three are plain ints, so a mismatch would not fail; it would silently swap the colors.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) = with(dest) {
        writeInt(lowColor)
        writeInt(color)
        writeInt(highColor)
    }

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<BookmarkColor> {
            // Kotlin evaluates arguments left to right, so the three reads fill lowColor, color
            // and highColor in the order they were written.
            override fun createFromParcel(source: Parcel) = BookmarkColor(
                source.readInt(), source.readInt(), source.readInt()
            )

            // Each slot of the returned array starts as null, which the framework fills in later.
            override fun newArray(size: Int) = arrayOfNulls<BookmarkColor?>(size)
        }

        /**
         * mapOf keeps insertion order, so iterating this map yields the twenty presets in the
         * order listed here. Keys are exact, case-sensitive names.
         */
        val BOOKMARK_COLOR_MAP by casLazy {
            mapOf(
                "Rose" to ROSE,
                "Papaya" to PAPAYA,
                "Tangerine" to TANGERINE,
                "Mango" to MANGO,
                "Lemon" to LEMON,
                "Olive" to OLIVE,
                "Lime" to LIME,
                "Grass" to GRASS,
                "Forest" to FOREST,
                "Jade" to JADE,
                "Aqua" to AQUA,
                "Azure" to AZURE,
                "Denim" to DENIM,
                "Mauve" to MAUVE,
                "Lavender" to LAVENDER,
                "Lilac" to LILAC,
                "Mallow" to MALLOW,
                "Camellia" to CAMELLIA,
                "Smoke" to SMOKE,
                "Iron" to IRON
            )
        }

        /**
         * As with every preset below, the arguments follow the same pattern: background for
         * lowColor, bookmark for color, text for highColor.
         */
        val ROSE by casLazy {
            BookmarkColor(
                R.color.ac_101_rose_background,
                R.color.ac_157_rose_bookmark,
                R.color.ac_121_rose_text
            )
        }

        val PAPAYA by casLazy {
            BookmarkColor(
                R.color.ac_102_papaya_background,
                R.color.ac_158_papaya_bookmark,
                R.color.ac_122_papaya_text
            )
        }

        val TANGERINE by casLazy {
            BookmarkColor(
                R.color.ac_103_tangerine_background,
                R.color.ac_159_tangerine_bookmark,
                R.color.ac_123_tangerine_text
            )
        }

        val MANGO by casLazy {
            BookmarkColor(
                R.color.ac_104_mango_background,
                R.color.ac_160_mango_bookmark,
                R.color.ac_124_mango_text
            )
        }

        val LEMON by casLazy {
            BookmarkColor(
                R.color.ac_105_lemon_background,
                R.color.ac_161_lemon_bookmark,
                R.color.ac_125_lemon_text
            )
        }

        val OLIVE by casLazy {
            BookmarkColor(
                R.color.ac_106_olive_background,
                R.color.ac_162_olive_bookmark,
                R.color.ac_126_olive_text
            )
        }

        val LIME by casLazy {
            BookmarkColor(
                R.color.ac_107_lime_background,
                R.color.ac_163_lime_bookmark,
                R.color.ac_127_lime_text
            )
        }

        val GRASS by casLazy {
            BookmarkColor(
                R.color.ac_108_grass_background,
                R.color.ac_164_grass_bookmark,
                R.color.ac_128_grass_text
            )
        }

        val FOREST by casLazy {
            BookmarkColor(
                R.color.ac_109_forest_background,
                R.color.ac_165_forest_bookmark,
                R.color.ac_129_forest_text
            )
        }

        val JADE by casLazy {
            BookmarkColor(
                R.color.ac_110_jade_background,
                R.color.ac_166_jade_bookmark,
                R.color.ac_130_jade_text
            )
        }

        val AQUA by casLazy {
            BookmarkColor(
                R.color.ac_111_aqua_background,
                R.color.ac_167_aqua_bookmark,
                R.color.ac_131_aqua_text
            )
        }

        val AZURE by casLazy {
            BookmarkColor(
                R.color.ac_112_azure_background,
                R.color.ac_168_azure_bookmark,
                R.color.ac_132_azure_text
            )
        }

        val DENIM by casLazy {
            BookmarkColor(
                R.color.ac_113_denim_background,
                R.color.ac_169_denim_bookmark,
                R.color.ac_133_denim_text
            )
        }

        val MAUVE by casLazy {
            BookmarkColor(
                R.color.ac_114_mauve_background,
                R.color.ac_170_mauve_bookmark,
                R.color.ac_134_mauve_text
            )
        }

        val LAVENDER by casLazy {
            BookmarkColor(
                R.color.ac_115_lavender_background,
                R.color.ac_171_lavender_bookmark,
                R.color.ac_135_lavender_text
            )
        }

        val LILAC by casLazy {
            BookmarkColor(
                R.color.ac_116_lilac_background,
                R.color.ac_172_lilac_bookmark,
                R.color.ac_136_lilac_text
            )
        }

        val MALLOW by casLazy {
            BookmarkColor(
                R.color.ac_117_mallow_background,
                R.color.ac_173_mallow_bookmark,
                R.color.ac_137_mallow_text
            )
        }

        val CAMELLIA by casLazy {
            BookmarkColor(
                R.color.ac_118_camellia_background,
                R.color.ac_174_camellia_bookmark,
                R.color.ac_138_camellia_text
            )
        }

        val SMOKE by casLazy {
            BookmarkColor(
                R.color.ac_119_smoke_background,
                R.color.ac_175_smoke_bookmark,
                R.color.ac_139_smoke_text
            )
        }

        val IRON by casLazy {
            BookmarkColor(
                R.color.ac_120_iron_background,
                R.color.ac_176_iron_bookmark,
                R.color.ac_140_iron_text
            )
        }

        /**
         * Never returns null: an unknown name falls back to IRON. For example, "Rose" returns
         * ROSE, while "rose" or "" is not a key, so either returns IRON.
         */
        fun getBookmarkColor(colorName: String) = BOOKMARK_COLOR_MAP[colorName] ?: IRON
    }
}
