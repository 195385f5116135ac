#ifdef GL_ES
precision mediump float;
#endif
varying vec4 v_color;
varying vec2 v_texCoords;
uniform sampler2D u_texture;
uniform sampler2D u_mask;
uniform vec2 sizeMask;
uniform vec2 posMask;
uniform vec2 sizeAtlas;
uniform vec2 sizeTex;
uniform vec2 posTex;
uniform vec2 padding;
void main() {
    gl_FragColor = v_color * texture2D(u_texture, v_texCoords);
}
