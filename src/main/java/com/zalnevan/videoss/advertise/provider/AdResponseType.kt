/*
 * Classifies an ad response as either an unknown type or a video ad.
 */
package com.zalnevan.videoss.advertise.provider

enum class AdResponseType { AD_TYPE_UNKNOWN, AD_TYPE_VIDEO }
