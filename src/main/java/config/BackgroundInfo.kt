/*
 * Mutable background settings: colour, optional image path, type and alpha.
 */
package config

data class BackgroundInfo(
    @JvmField var colorInt: Int,
    @JvmField var imagePath: String?,
    @JvmField var type: BackgroundType,
    @JvmField var alpha: Float
)
