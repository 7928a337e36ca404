package app.objectview

/**
 * Width and height of an entity before its scale is applied.
 */
class SizeF(val width: Float, val height: Float)
