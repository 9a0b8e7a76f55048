package com.fennefen.core.service.factory

import com.jalberel.libaction.chain.Step

/**
 * A check that can be started when it is not yet done: isDone() tells, run() starts it.
 */
interface Valid : Step
