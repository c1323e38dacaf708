/* Stand-in for a media picker library (see mediapicker.MediaPicker). */
package picker

typealias MediaPicker = mediapicker.MediaPicker
typealias MediaPickerModel = mediapicker.MediaPickerModel
