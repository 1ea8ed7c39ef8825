/*
 * Bundles a camera factory, a camera repository and an executor, all fixed at construction.
 */
package app.bridge

import camera.CameraRepository
import java.util.concurrent.Executor

class CameraXCore(val cameraFactory: CameraFactory, val cameraRepository: CameraRepository, val executor: Executor)
