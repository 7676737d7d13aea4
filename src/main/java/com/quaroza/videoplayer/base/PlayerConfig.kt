package com.quaroza.videoplayer.base

/**
 * The player a video view plays through.
 */
class PlayerConfig(val player: BasePlayer)
