package app.io

typealias CameraUtils = CameraHelper
