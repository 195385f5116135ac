#ifdef GL_ES
precision mediump float;
#endif
varying vec4 v_color;
varying vec2 v_texCoords;
uniform sampler2D u_texture;
uniform float texture_height;
uniform float altas_height;
uniform vec3 tint;
uniform vec3 textureOffsets;
uniform float lineHeight;
uniform float intensivity;
uniform float lineY;
uniform float fill_percent;
void main() {
    gl_FragColor = v_color * texture2D(u_texture, v_texCoords);
}
