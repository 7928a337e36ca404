/*
 * Two modes; BackgroundConfigHolder starts in ColorFill.
 */
package config

/**
 * How the board's background is drawn: a plain colour, or a picture centred on the board.
 */
enum class BackgroundType {
    ColorFill,
    ImageCenter
}
