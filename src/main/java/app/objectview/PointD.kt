package app.objectview

/**
 * A point on the entity layer in double precision; Java reads x and y as fields.
 */
class PointD(@JvmField var x: Double, @JvmField var y: Double)
