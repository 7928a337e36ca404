package config

/**
 * This is mutable background state. As a data class, its equality and copy() cover all four
 * fields.
 */
data class BackgroundInfoConfig(
    var currColorInt: Int,
    var currImgPath: String?,
    var currType: BackgroundType,
    var bgAlpha: Float
)
