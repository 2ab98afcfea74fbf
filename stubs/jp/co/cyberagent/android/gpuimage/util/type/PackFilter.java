// Stand-in for the GPUImage fork's filter built from a downloaded filter pack: the pack's shader text
// (its .txt file) run over the picture with the pack's images as extra input textures.
package jp.co.cyberagent.android.gpuimage.util.type;

import java.util.List;

import jp.co.cyberagent.android.gpuimage.gpu.GPUImageFilter;

public class PackFilter extends GPUImageFilter {

    public final String fragmentShader;
    public final List<String> texturePaths;

    public PackFilter(String fragmentShader, List<String> texturePaths) {
        this.fragmentShader = fragmentShader;
        this.texturePaths = texturePaths;
    }
}
