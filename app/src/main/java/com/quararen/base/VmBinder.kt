package com.quararen.base

/** Runs the <SimpleName>_vmBinding of a screen or page, where its class has one, to fill its @vm fields. */
internal object VmBinder {
    fun bind(target: Any) {
        val binding = try {
            Class.forName(target.javaClass.name + "_vmBinding")
        } catch (e: ClassNotFoundException) {
            return
        }
        binding.getMethod("bind", target.javaClass).invoke(binding.getDeclaredConstructor().newInstance(), target)
    }
}
